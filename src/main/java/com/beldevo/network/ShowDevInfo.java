/*
 * Keeps capacityNum DeviceItem slots, a counter of how many are filled (foundNum, starting at 0),
 * and showIdex, a random order for visiting those slots. It also declares the callback interface
 * for multicast reply updates.
 */
package com.beldevo.network;

import com.beldevo.other.DeviceItem;

import java.util.Vector;

class ShowDevInfo {

	public int[] showIdex;
	public int foundNum;
	public int capacityNum;
	public DeviceItem castInfo[];
	
	public ShowDevInfo( int capacity_num){
		capacityNum = capacity_num;
		castInfo = new DeviceItem[capacityNum];
		showIdex = getRandom(capacity_num);
		foundNum = 0;		
	}
	
	// 生成 0..capacity_num-1 的随机排列
	private int[] getRandom(int capacity_num ) {
		int[] num = new int[capacity_num];
		int i = 0;
		Vector<Integer> v = new Vector<Integer>();
		while (i < capacity_num) {
			// This is rejection sampling: draws repeat until they hit an unused value. For
			// example, capacity 3 could yield 2, 0, 1, and capacity 0 returns an empty array.
			int r = (int) (Math.random() * capacity_num);
			if( false == v.contains(r)){
				v.add(r);
				num[i] = r;
				i++;
			}
		}
		return num;
	}
	public interface UpdateDeviceInterface{
		void UpdateDeviceInfo( MultiCastReplyInfo info );
	}
}
