package com.bratetia.yst.model;

public final class R {
    private R() {
    }
}
