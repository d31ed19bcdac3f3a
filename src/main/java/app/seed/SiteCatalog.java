/*
 * Defines the built-in folders and their shortcut tiles as one static, ordered list, each folder a
 * name plus tiles given as a title and a URL. List order gives the folder order and, within a
 * folder, the tile order.
 */
package app.seed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Built-in shortcut sites, grouped by category. */
public abstract class SiteCatalog {
  /**
   * The fifth folder holds the same four tiles, in the same order, that the schema migration
   * inserts when the novel folder is missing. The fourth folder ends with the tile that migration
   * adds to the video folder.
   */
  public static final List<SeedFolder> categories = CollectionsKt.listOf(
      new SeedFolder(
          "搜索引擎",
          CollectionsKt.listOf(
              new SeedTile("百度", "https://www.baidu.com"),
              new SeedTile("必应", "https://cn.bing.com"))),
      new SeedFolder(
          "AI 工具",
          CollectionsKt.listOf(
              new SeedTile("DeepSeek", "https://chat.deepseek.com"),
              new SeedTile("豆包", "https://www.doubao.com"),
              new SeedTile("Kimi", "https://www.kimi.com"),
              new SeedTile("通义", "https://tongyi.aliyun.com"))),
      new SeedFolder(
          "资讯",
          CollectionsKt.listOf(
              new SeedTile("央视网", "https://www.cctv.com"),
              new SeedTile("新华网", "https://www.news.cn"),
              new SeedTile("人民网", "https://www.people.com.cn"))),
      new SeedFolder(
          "视频",
          CollectionsKt.listOf(
              new SeedTile("哔哩哔哩", "https://www.bilibili.com"),
              new SeedTile("西瓜视频", "https://www.ixigua.com"),
              new SeedTile("小红书", "https://www.xiaohongshu.com"))),
      new SeedFolder(
          "小说",
          CollectionsKt.listOf(
              new SeedTile("起点中文网", "https://www.qidian.com"),
              new SeedTile("番茄小说", "https://fanqienovel.com"),
              new SeedTile("七猫小说", "https://www.qimao.com"),
              new SeedTile("晋江文学城", "https://www.jjwxc.net"))),
      new SeedFolder(
          "在线工具",
          CollectionsKt.listOf(
              new SeedTile("在线工具箱", "https://rukela.com"),
              new SeedTile("Tool 工具箱", "https://tool.lu"))));
}
