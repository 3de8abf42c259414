// Plain stand-in for the Baidu map marker image.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
