/*
 * ArrayList with predicate and transform helpers. It offers queries (all, any, count, firstOrNull,
 * firstIndexOf), builders that return new lists (filter, map, select), and a cursor in nextIndex
 * that getNext walks through in a cycle. Every helper goes through items in list order. Among
 * them, only swap reorders this list.
 */
package com.meltetra.absexercisesathome.engine.extensions;

import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.common.tools.RandomUtil;
import com.meltetra.absexercisesathome.functional.BiAction;
import com.meltetra.absexercisesathome.functional.Action;
import com.meltetra.absexercisesathome.functional.Transformer;
import com.meltetra.absexercisesathome.functional.Condition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ArrayListE<T> extends ArrayList<T> {
    private int nextIndex;

    public ArrayListE() {
    }

    public ArrayListE(Collection<? extends T> collection) {
        super(collection);
    }

    public ArrayListE(int initialCapacity) {
        super(initialCapacity);
    }

    public ArrayListE(T[] items) {
        this(Arrays.asList(items));
    }

    // Static and raw-typed so it works on any List. Both indexes must be in range or get throws.
    public static void swap(List arr, int index1, int index2) {
        Object tmp = arr.get(index1);
        arr.set(index1, arr.get(index2));
        arr.set(index2, tmp);
    }

    public boolean all(Condition<T> condition) {
        for (T item : this)
            if (!condition.test(item))
                return false;
        // Returns true for an empty list.
        return true;
    }

    public boolean any() {
        return size() > 0;
    }

    public boolean allUnique() {
        // Depends on the items' equals and hashCode. For [a, b, a] the set has 2 items against a
        // size of 3, so the result is false.
        return new HashSet<T>(this).size() == size();
    }

    public boolean any(Condition<T> condition) {
        for (T item : this)
            if (condition.test(item))
                return true;
        return false;
    }

    public <Key> Map<Key, T> buildIndexByKey(Transformer<Key, T> getKey) {
        Map<Key, T> res = new HashMap<>();
        for (T item : this) {
            // When a key repeats, the map keeps the last item with that key.
            res.put(getKey.invoke(item), item);
        }
        return res;
    }

    public int count(Condition<T> condition) {
        int count = 0;
        for (T item : this)
            count += condition.test(item) ? 1 : 0;
        return count;
    }

    public float countUpToFloat(Transformer<Float, T> transformer) {
        float count = 0;
        for (T t : this)
            count += transformer.invoke(t);
        return count;
    }

    public ArrayListE<T> filter(Condition<T> condition) {
        ArrayListE<T> res = new ArrayListE<>(size());
        for (T item : this) {
            if (condition.test(item))
                res.add(item);
        }
        return res;
    }

    public T first() {
        // Throws on an empty list, unlike firstOrNull and last.
        return get(0);
    }

    public int firstIndexOf(Condition<T> condition) {
        int i = 0;
        for (T item : this) {
            if (condition.test(item))
                return i;
            i++;
        }
        // Returns -1 when no item matches.
        return -1;
    }

    public T firstOrNull() {
        return size() == 0 ? null : get(0);
    }

    public T firstOrNull(Condition<T> condition) {
        for(T item : this)
            if(condition.test(item))
                return item;
        return null;
    }

    public void forEachItem(BiAction<T, Integer> action) {
        for (int i = 0; i < size(); i++)
            action.run(get(i), i);
    }

    public void forEachItem(Action<T> action) {
        for (T item : this)
            action.run(item);
    }

    public T getNext() {
        // Resets to 0 once the cursor reaches size. With three items, successive calls return
        // items 0, 1, 2, then 0 again. Throws on an empty list.
        nextIndex = nextIndex < size() ? nextIndex : 0;
        return get(nextIndex++);
    }

    public T getNext(int index) {
        // Returns the successor with wraparound: index 2 in a three-item list gives item 0. Only
        // index size-1 wraps, so an index of size or more throws.
        int i = index + 1;
        i = i == size() ? 0 : i;
        return get(i);
    }

    @Nullable
    public T getRandomElement() {
        if (size() == 0)
            return null;
        return get(RandomUtil.nextInRange(0, size()));
    }

    public T last() {
        // Returns null instead of throwing on an empty list.
        return size() > 0 ? get(size() - 1) : null;
    }

    public <NewType> ArrayListE<NewType> map(Transformer<NewType, T> transformer) {
        ArrayListE<NewType> array = new ArrayListE<>();
        for (T item : this)
            array.add(transformer.invoke(item));
        return array;
    }

    public int[] mapToInt(Transformer<Integer, T> transformer) {
        int[] array = new int[size()];
        for (int i = 0; i < array.length; i++)
            array[i] = transformer.invoke(get(i));
        return array;
    }

    public <Num extends Comparable<Num>> T max(Transformer<Num, T> transformer) {
        // The transformer runs on both items of each comparison. On an empty list, Collections.max
        // throws NoSuchElementException.
        return Collections.max(this, (t1, t2) -> transformer.invoke(t1).compareTo(transformer.invoke(t2)));
    }

    public <Num extends Comparable<Num>> T min(Transformer<Num, T> transformer) {
        return Collections.min(this, (t1, t2) -> transformer.invoke(t1).compareTo(transformer.invoke(t2)));
    }

    public ArrayListE<T> select(int... indexes) {
        ArrayListE<T> res = new ArrayListE<>();
        for (int i : indexes)
            if (i >= 0 && i < size())
                res.add(get(i));
        return res;
    }

    public void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }

    public void swap(int index1, int index2) {
        ArrayListE.swap(this, index1, index2);
    }
}
