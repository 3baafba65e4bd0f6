package com.vivo.unionsdk.open;

public class VivoConstants {

    /**
     * Pages the game can open through jumpTo.
     */
    public enum JumpType {
        SECRETARY, FORUM
    }
}
