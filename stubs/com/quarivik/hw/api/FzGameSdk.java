/*
 * Stand-in for the maker's FzGameSdk (not fetched): gives the stand-in's game package id.
 */
package com.quarivik.hw.api;

public class FzGameSdk {
    public static String getGamePackageId() {
        return "stand-in-package";
    }
}
