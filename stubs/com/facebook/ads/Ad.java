package com.facebook.ads;

/** Stand-in for Facebook Audience Network's ad type (the ad service is not rebuilt). */
public interface Ad {
}
