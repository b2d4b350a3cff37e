/*
 * Carries a block of captured bytes for one write. The constructor allocates a buffer of the given
 * length, and the caller fills buffer and sets position and offset. run passes them to
 * AudioEngine.source.writeSamples and increments AudioEngine.writtenInputBuffers.
 */
package com.nordelia.tony;

final class WriteRequest implements Runnable
{
    private long position = 0 ;
        private int offset = 0 ;
        private int length = 0 ;
        private boolean done = false ;
        /**
         * Public so callers fill the bytes in place; its size is fixed by the constructor and
         * equals getLength.
         */
        public byte[] buffer = null ;

        public WriteRequest(int length)
        {
            this.length = length ;
            buffer = new byte[length] ;
        }

        public final void setPosition(long position)
        {
            this.position = position ;
        }

        public final void setOffset(int offset)
        {
            this.offset = offset ;
        }

        public final void run()
        {
            AudioEngine.source.writeSamples(buffer, offset, position) ;

            setDone(false);

            AudioEngine.writtenInputBuffers++ ;
        }

        public final boolean isDone()
        {
            return done ;
        }

        public final int getLength()
        {
            return length;
        }

        public final void setDone(boolean f)
        {
            done = f ;
        }

        /**
         * Shows position and offset, not length.
         */
        public final String toString()
        {
            StringBuilder sb = new StringBuilder("Write") ;
            sb.append(" ") ;
            sb.append(position) ;
            sb.append(" ") ;
            sb.append(offset) ;
            return sb.toString() ;
        }

}
