package stubs.server;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement API server (stand-in for the app's backend): the catalogue it serves. Theme ids
 * 1..13 and character ids 1..5 (all version 1) are the ones the app ships in json/ThemeList.json
 * and json/CharacterList.json; theme t holds the categories 2t-1 and 2t. Sort orders are unique
 * across all episodes, because the app refers to episodes by them. Published episodes fall in months
 * the app's publish search offers (7/1976 to 9/2016).
 */
final class Catalog {
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int THEMES = 13;
    static final int CHARACTERS = 5;
    static final int VERSION = 1;

    static final class Content {
        int id;
        int no;
        int main;
        String title;
        String summary;
        String dataId;
        final List<Episode> episodes = new ArrayList<>();
    }

    static final class Episode {
        int id;
        int sortOrder;
        /** points to unlock it; 0 = free */
        int points;
        long publishAt;
        /** end of its availability, or null */
        Long endAt;
        String title;
        Content content;
        int[] categories;
        int[] characters;
    }

    final List<Content> contents = new ArrayList<>();
    final List<Episode> episodes = new ArrayList<>();

    Catalog(long now) {
        Content harbor = content(1, ContentMain.DELIVERING, "Star Harbor", "SH-0001");
        episode(harbor, 11, 1, 0, at("2016-01-05 10:00:00"), null, "Chapter 1", new int[]{1, 3}, new int[]{1, 2});
        episode(harbor, 12, 2, 0, at("2016-02-05 10:00:00"), at("2024-12-31 23:59:59"), "Chapter 2", new int[]{1}, new int[]{1});
        episode(harbor, 13, 3, 20, at("2016-03-05 10:00:00"), null, "Chapter 3", new int[]{2, 5}, new int[]{2, 3});
        episode(harbor, 14, 4, 30, at("2016-04-05 10:00:00"), null, "Chapter 4", new int[]{3}, new int[]{3});
        Content garden = content(2, ContentMain.SUB_DELIVERING, "Moon Garden", "MG-0002");
        episode(garden, 21, 5, 0, at("2016-02-10 10:00:00"), null, "Chapter 1", new int[]{1, 7}, new int[]{4});
        episode(garden, 22, 6, 20, at("2016-03-10 10:00:00"), null, "Chapter 2", new int[]{7}, new int[]{4, 5});
        Content voyage = content(3, ContentMain.NOT_DELIVERING, "Next Voyage", "NV-0003");
        episode(voyage, 31, 7, 0, now + 7L * 24 * 3600 * 1000, null, "Chapter 1", new int[]{1}, new int[]{1});
    }

    /** ContentData.main values */
    interface ContentMain {
        int NOT_DELIVERING = 0;
        int DELIVERING = 1;
        int SUB_DELIVERING = 2;
    }

    private Content content(int id, int main, String title, String dataId) {
        Content c = new Content();
        c.id = id;
        c.no = id;
        c.main = main;
        c.title = title;
        c.summary = "The story of " + title + ".";
        c.dataId = dataId;
        contents.add(c);
        return c;
    }

    private void episode(Content c, int id, int sortOrder, int points, long publishAt, Long endAt, String title,
            int[] categories, int[] characters) {
        Episode e = new Episode();
        e.id = id;
        e.sortOrder = sortOrder;
        e.points = points;
        e.publishAt = publishAt;
        e.endAt = endAt;
        e.title = title;
        e.content = c;
        e.categories = categories;
        e.characters = characters;
        c.episodes.add(e);
        episodes.add(e);
    }

    static long at(String dateTime) {
        return LocalDateTime.parse(dateTime, DATE_TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    Episode episode(int id) {
        for (Episode e : episodes) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }

    static boolean contains(int[] ids, int id) {
        for (int i : ids) {
            if (i == id) {
                return true;
            }
        }
        return false;
    }
}
