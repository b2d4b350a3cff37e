package com.nordelia.tony;

final class BlockGate {    // allows one thread to control others

        private boolean blocked = false ;

        /**
         * Only raises the flag; threads stop on their next awaitUnblocked.
         */
        public final void block()
        {
            blocked = true ;
        }

        public final void unblock()
        {
            blocked = false ;

            synchronized (this)
            {
                notifyAll();
            }
        }

        public final void awaitUnblocked()
        {
            // The flag is re-checked after every wake. Interrupts are swallowed, so the caller
            // waits until unblock.
            while (blocked)
            {
                synchronized (this)
                {
                    try
                    {
                        wait();
                    }
                    catch (InterruptedException ignore)
                    {
                    }
                }
            }
        }
    }
