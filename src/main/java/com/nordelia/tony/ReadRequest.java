/*
 * Performs one read of audio samples from AudioEngine.source into AudioEngine.outputBuffer on
 * another thread. set stores position and length and clears done, run performs the read and wakes
 * any waiters, and await blocks until done. getResult then gives the count that readSamples
 * returned.
 */
package com.nordelia.tony;

/* package-private */ final class ReadRequest implements Runnable
{
    private long position = 0 ;
        private int length = 0 ;
        private boolean done = false ;
        private int result = 0 ;

        public final void run()
        {
            result = AudioEngine.source.readSamples(position, AudioEngine.outputBuffer, 0, length) ;

            synchronized (this)
            {
                done = true ;
                notifyAll() ;
            }
        }

        public final void set(long position, int length)
        {
            this.position = position ;
            this.length = length ;
            done = false ;
        }

        public final void await()
        {
            synchronized(this)
            {
                // The loop rechecks done after every wake and swallows interrupts, so await
                // returns only after run completes.
                while (!done)
                {
                    try
                    {
                        wait() ;
                    }
                    catch (InterruptedException ignore)
                    {
                    }
                }
            }
        }

        public final int getResult()
        {
            return result ;
        }

        public final String toString()
        {
            StringBuilder sb = new StringBuilder("ReadRequest") ;
            sb.append(" ") ;
            sb.append(position) ;
            sb.append(" ") ;
            sb.append(length) ;
            return sb.toString() ;
        }
}
