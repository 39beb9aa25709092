// Stand-in for the org.simple:androideventbus library (not served): the thread a subscriber runs on.
package org.simple.eventbus;

public enum ThreadMode {
    MAIN,
    ASYNC
}
