package com.jh.config;

/**
 * A native zone (also named NativeAdzConfig and Msg); the game asks for it by its adzCode.
 */
public class AdzNativeConfig extends AdzConfig {
}
