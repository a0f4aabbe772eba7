// Stand-in for Baidu's OverlayOptions: what addOverlay puts on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
