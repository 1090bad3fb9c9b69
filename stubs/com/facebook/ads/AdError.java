// Stand-in for the Audience Network ad SDK, an ad service that is not rebuilt here.
package com.facebook.ads;

public class AdError {
}
