package ixvora.n739h8.scIdD1;

public final class R {
    private R() { }
}
