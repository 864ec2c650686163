/*
 * Stand-in for the old AdMob SDK (com.google.ads), an ad service that is not rebuilt here: a
 * request carries nothing.
 */
package com.google.ads;

public class AdRequest {
}
