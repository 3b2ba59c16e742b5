/*
 * Builds, once when the class loads, twelve fixed sample items labelled JANUARI to DESEMBER and
 * stores them two ways: in order in ITEMS and keyed by id in ITEM_MAP. The static block passes
 * each item through addItem, which keeps the list and the map in step. The ids run from "1" to
 * "12", and the colour strings repeat in a cycle of four. Each detail text comes from makeDetails,
 * and it grows longer as the position goes up.
 */
package jalnetra.bfest.Fragment.dummy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class for providing sample content for user interfaces.
 */
public class DummyContent {
    /**
     * An array of sample (dummy) items.
     */
    public static final List<DummyItem> ITEMS = new ArrayList<DummyItem>();

    /**
     * A map of sample (dummy) items, by ID.
     */
    public static final Map<String, DummyItem> ITEM_MAP = new HashMap<String, DummyItem>();

    private static final int COUNT = 12;

    static {
        // Add some sample items.
        addItem(new DummyItem(String.valueOf(1),"JANUARI",makeDetails(1),"pink"));
        addItem(new DummyItem(String.valueOf(2),"FEBRUARI",makeDetails(2),"blue"));
        addItem(new DummyItem(String.valueOf(3),"MARET",makeDetails(3),"orange"));
        addItem(new DummyItem(String.valueOf(4),"APRIL",makeDetails(4),"green"));
        addItem(new DummyItem(String.valueOf(5),"MEI",makeDetails(5),"pink"));
        addItem(new DummyItem(String.valueOf(6),"JUNI",makeDetails(6),"blue"));
        addItem(new DummyItem(String.valueOf(7),"JULI",makeDetails(7),"orange"));
        addItem(new DummyItem(String.valueOf(8),"AGUSTUS",makeDetails(8),"green"));
        addItem(new DummyItem(String.valueOf(9),"SEPTEMBER",makeDetails(9),"pink"));
        addItem(new DummyItem(String.valueOf(10),"OKTOBER",makeDetails(10),"blue"));
        addItem(new DummyItem(String.valueOf(11),"NOVEMBER",makeDetails(11),"orange"));
        addItem(new DummyItem(String.valueOf(12),"DESEMBER",makeDetails(12),"green"));
    }

    /**
     * Every item goes into both collections, so the list and the map stay in step. If an id were
     * repeated, the map would keep only the later item while the list kept both.
     */
    private static void addItem(DummyItem item) {
        ITEMS.add(item);
        ITEM_MAP.put(item.id, item);
    }

    /**
     * The text gets one header line plus one extra line per position. For example, position 3
     * gives "Details about Item: 3" followed by three copies of the filler line. A position of
     * zero or less gives only the header.
     */
    private static String makeDetails(int position) {
        StringBuilder builder = new StringBuilder();
        builder.append("Details about Item: ").append(position);
        for (int i = 0; i < position; i++) {
            builder.append("\nMore details information here.");
        }
        return builder.toString();
    }

    private static String getNamaBulan(String bulan) {
        return bulan;
    }

    /**
     * A dummy item representing a piece of content.
     */
    public static class DummyItem {
        /**
         * The id string is the key that addItem uses in ITEM_MAP.
         */
        public final String id;
        public final String content;
        public final String details;
        /**
         * In the sample data, gambar holds one of the colour words "pink", "blue", "orange" or
         * "green".
         */
        public final String gambar;

        public DummyItem(String id, String content, String details, String gambar) {
            this.id = id;
            this.content = content;
            this.details = details;
            this.gambar = gambar;
        }

        /**
         * The content label is returned so that any widget showing the item through toString
         * displays the month name.
         */
        @Override
        public String toString() {
            return content;
        }
    }
}
