// Stand-in for Baidu's Overlay: something added to the map.
package com.baidu.mapapi.map;

public class Overlay {
}
