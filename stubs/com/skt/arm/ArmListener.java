/* Stand-in for the carrier's licence check (ARM): its listener. */
package com.skt.arm;

public interface ArmListener {
    void onArmResult();
}
