package com.nordelia.tony;

final class BlockGate {    // allows one thread to control others

        private volatile boolean blocked = false ;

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
            // The flag is re-checked after every wake, and under the lock before waiting, so an
            // unblock between the two checks is not missed. Interrupts are swallowed, so the
            // caller waits until unblock.
            while (blocked)
            {
                synchronized (this)
                {
                    try
                    {
                        if (blocked)
                            wait();
                    }
                    catch (InterruptedException ignore)
                    {
                    }
                }
            }
        }
    }
