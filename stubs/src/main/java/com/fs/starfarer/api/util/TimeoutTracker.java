package com.fs.starfarer.api.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the game's TimeoutTracker: items that each leave when their time runs out. */
public class TimeoutTracker<T> {
    private final Map<T, Float> items = new LinkedHashMap<>();

    public void add(T item, float time) {
        items.merge(item, time, Float::sum);
    }

    public void set(T item, float time) {
        items.put(item, time);
    }

    public boolean contains(T item) {
        return items.containsKey(item);
    }

    public List<T> getItems() {
        return new ArrayList<>(items.keySet());
    }

    public void advance(float amount) {
        items.replaceAll((item, time) -> time - amount);
        items.values().removeIf(time -> time <= 0f);
    }
}
