// Stand-in for WindView's TrendType (com.github.ahmadnemati.wind, not served): the pressure trend.
package com.github.ahmadnemati.wind.enums;

public enum TrendType {
    UP, DOWN, NONE
}
