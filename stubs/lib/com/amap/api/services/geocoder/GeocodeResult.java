// Stand-in for AMap GeocodeResult: a forward-geocoding answer (the app never asks for one).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
