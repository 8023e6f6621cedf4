// Stand-in for the AppLovin ad SDK: why an ad failed. The stand-in never fails.
package com.applovin.mediation;

public interface MaxError {
}
