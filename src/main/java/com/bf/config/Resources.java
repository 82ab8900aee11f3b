/*
 * Holds the program's shared static settings. These are an image list, sound and music switches, a
 * screen size, level and difficulty values, and a set of frame ids.
 */
package com.bf.config;

/**
 * 全局资源列表与配置。
 */
public final class Resources 
{

	// 图像文件名与对应数值，成对排列
	public static final String[] imageNames = {
		"0.png", "2533",
		"1.png", "2046",
		"10.png", "2076",
		"11.png", "2874",
		"12.png", "20461",
		"13.png", "2383",
		"14.png", "2995",
		"15.png", "15790",
		"18.png", "284",
		"19.png", "272",
		"2.png", "3601",
		"20.png", "4206",
		"21.png", "1244",
		"22.png", "472",
		"23.png", "3669",
		"24.png", "521",
		"25.png", "534",
		"26.png", "535",
		"27.png", "972",
		"28.png", "4047",
		"29.png", "1589",
		"3.png", "1029",
		"30.png", "2111",
		"31.png", "348",
		"32.png", "447",
		"33.png", "1024",
		"34.png", "2927",
		"35.png", "1230",
		"36.png", "265",
		"37.png", "289",
		"38.png", "741",
		"39.png", "968",
		"4.png", "936",
		"40.png", "829",
		"41.png", "1057",
		"42.png", "1179",
		"43.png", "1154",
		"44.png", "1135",
		"45.png", "839",
		"46.png", "5191",
		"47.png", "13618",
		"48.png", "622",
		"49.png", "3986",
		"5.png", "5285",
		"50.png", "987",
		"51.png", "895",
		"52.png", "1087",
		"53.png", "659",
		"54.png", "1453",
		"55.png", "3541",
		"56.png", "434",
		"57.png", "6629",
		"58.png", "1225",
		"59.png", "806",
		"6.png", "829",
		"60.png", "506",
		"61.png", "312",
		"62.png", "22266",
		"63.png", "3021",
		"64.png", "959",
		"65.png", "1014",
		"66.png", "4837",
		"67.png", "169",
		"68.png", "253",
		"69.png", "290",
		"7.png", "1531",
		"70.png", "283",
		"71.png", "712",
		"72.png", "582",
		"73.png", "856",
		"74.png", "3076",
		"75.png", "2491",
		"76.png", "622",
		"77.png", "12095",
		"78.png", "1993",
		"79.png", "361",
		"8.png", "1847",
		"80.png", "3766",
		"81.png", "570",
		"82.png", "859",
		"83.png", "629",
		"84.png", "296",
		"85.png", "1657",
		"86.png", "1546",
		"87.png", "1728",
		"9.png", "13532"
	};

	/**
	 * Music starts off and sound starts on. Both are plain mutable statics, so any class can
	 * switch them at run time.
	 */
	public static boolean musicEnabled = false;

	// 屏幕宽度
	public static int screenWidth = 240;
	// 屏幕高度
	public static int screenHeight = 320;
	/**
	 * Starts at level 0. The level-indexed tables in GameData are read through the battle screen's
	 * level, not this field.
	 */
	public static int currentLevel = 0;
	public static int difficulty = 1;
	public static boolean soundEnabled = true;
	/**
	 * Only the array reference is final, so the four ids can still be changed in place.
	 */
	public static final int[] hudFrameIds = {34, 35, 36, 37};

}
