package com.elvetra.cardgame.core;

import java.util.StringTokenizer;

/**
 * One player record: who joined, under which name and token, and which place and seat they hold.
 * Shared by UserInfo moves, the joined-player list and the seat array of the table state.
 */
public class EventLog {
    /** Server-side player id ("client" for the local single-player human). */
    public String playerName;
    /** Display name. */
    public String username;
    /** Name shown on a seat. */
    public String name;
    /** Whether the seat is taken. */
    public boolean occupied;
    /** Player identity token. */
    public String token;
    /** Place chosen at join. */
    public int placeIndex = -1;
    /** Seat actually taken. */
    public int seatIndex = -1;

    /**
     * Writes playerName,username,placeIndex,token,seatIndex; empty strings are written as "_" and
     * commas inside values become spaces, since the fields are comma-framed.
     */
    public String serialize() {
        // name and occupied are not written. Example: "client", null, 2, "a,b", -1 gives
        // "client,_,2,a b,-1".
        StringBuilder sb = new StringBuilder();
        sb.append(encode(playerName)).append(",");
        sb.append(encode(username)).append(",");
        sb.append(placeIndex).append(",");
        sb.append(encode(token)).append(",");
        sb.append(seatIndex);
        return sb.toString();
    }

    /**
     * Reads the fields in the order serialize writes them; missing trailing fields keep their
     * values.
     */
    public void deserialize(String data) {
        // StringTokenizer skips empty tokens, so an empty field would shift every later field.
        // That is why empty values are written as "_".
        StringTokenizer st = new StringTokenizer(data, ",");
        if (st.hasMoreTokens()) {
            playerName = decode(st.nextToken());
        }
        if (st.hasMoreTokens()) {
            username = decode(st.nextToken());
        }
        if (st.hasMoreTokens()) {
            // A field that is not a number keeps the current index.
            placeIndex = parseIndex(st.nextToken(), placeIndex);
        }
        if (st.hasMoreTokens()) {
            token = decode(st.nextToken());
        }
        if (st.hasMoreTokens()) {
            seatIndex = parseIndex(st.nextToken(), seatIndex);
        }
    }

    /**
     * A new record for the player list, named after the display name, seated where this record
     * says.
     */
    public EventLog toPlayer() {
        EventLog p = new EventLog();
        p.playerName = playerName;
        p.username = username;
        p.token = token;
        p.placeIndex = placeIndex;
        p.name = username;
        // Unseated (-1): the place index stands in as the seat, and the record is not occupied.
        p.seatIndex = (seatIndex >= 0) ? seatIndex : placeIndex;
        p.occupied = seatIndex >= 0;
        return p;
    }

    /**
     * Takes every set string and every set index of the other record, and its occupied flag.
     */
    public void update(EventLog other) {
        // Null strings and negative indexes do not overwrite. occupied is always copied, even when
        // false.
        if (other.playerName != null) {
            playerName = other.playerName;
        }
        if (other.username != null) {
            username = other.username;
        }
        if (other.name != null) {
            name = other.name;
        }
        if (other.token != null) {
            token = other.token;
        }
        if (other.placeIndex >= 0) {
            placeIndex = other.placeIndex;
        }
        if (other.seatIndex >= 0) {
            seatIndex = other.seatIndex;
        }
        occupied = other.occupied;
    }

    private static String encode(String s) {
        if (s == null || s.length() == 0) {
            return "_";
        }
        // Lossy: a comma in a value reads back as a space.
        return s.replace(',', ' ');
    }

    private static String decode(String s) {
        String t = s.trim();
        // A value that really is "_" reads back as null, like an empty one.
        if (t.length() == 0 || "_".equals(t)) {
            return null;
        }
        return t;
    }

    private static int parseIndex(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
