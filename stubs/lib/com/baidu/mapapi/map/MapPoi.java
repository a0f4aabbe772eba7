// Stand-in for Baidu's MapPoi: a point of interest on the map (none is shown here).
package com.baidu.mapapi.map;

public class MapPoi {
}
