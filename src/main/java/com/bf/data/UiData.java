/*
 * Holds static tables of three-int colour entries, button labels, fifteen place descriptions and
 * item texts.
 */
package com.bf.data;

public final class UiData {
    public static final int[] grayColors = new int[]{220, 220, 220};
    public static final int[] darkGrayColors = new int[]{80, 80, 80};
    /**
     * Unlike the gray, white and blue tables, this array and borderColors are not final and can be
     * reassigned.
     */
    public static int[] accentColors = new int[]{0, 255, 240};
    public static int[] borderColors = new int[]{12, 67, 118};
    public static final int[] whiteColors = new int[]{255, 255, 255};
    public static final int[] blueColors = new int[]{52, 119, 219};
    public static final String[] buttonLabels = new String[]{"确定", "退出"};
    public static final String[] storyTexts = new String[]{"云南当地首领桀骜不驯,经常叛乱.", "天府之国成都,土地肥沃,百姓安居乐业,可为朝廷提供可观的税负.", "襄阳乃军事重镇,人才辈出,乃是朝廷栋梁的希望所在.", "此原前阔后狭,最狭窄处仅仅五丈,因而得名“五丈原”.", "街亭乃是关陇大地的咽喉,历代兵家必争之地,拿下此处,进可攻退可守.", "山形似壶,故此关隘名曰壶关.", "平原郡曾是皇叔刘备起兵平叛的地方.", "曹操曾与袁绍曾在官渡大打出手.", "下邳城池坚固,军事重镇.", "徐州乃是“北国锁钥,南国门户”,商贾云集中心.", "传说秦始皇巡游会稽,为项羽所见,项羽脱口而出：“彼可取而代也.”不久后在此起兵.", "汉高祖5年,大将灌婴奉命驻军当地,修筑“灌城”,开创了南昌的历史", "“江夏”初为郡名,汉高祖六年设.", "据说赤壁乃是根据汉高祖刘邦为赤帝之子,按照五行推算而命名.", "桂阳郡是荆州九郡之一."};
    /**
     * Item name i pairs with entry i + 4, which describes its effect; for example, entry 1 pairs
     * with the 8-second entry 5.
     */
    public static final String[] itemNames = new String[]{"金疮药", "月光宝盒", "暴击弹", "聚宝盆", "增加生命值1点", "时光逆转8秒", "全屏所有人员全部击杀", "30秒击杀分数翻倍"};
}
