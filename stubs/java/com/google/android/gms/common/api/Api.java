// Stand-in for com.google.android.gms.common.api.Api (Google Play services, play-services-base): an API a
// GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
}
