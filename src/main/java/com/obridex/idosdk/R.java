package com.obridex.idosdk;

public final class R {
  private R() {}
}
