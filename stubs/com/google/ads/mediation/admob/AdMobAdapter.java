// Stand-in for AdMob's adapter, named as the key of network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {}
