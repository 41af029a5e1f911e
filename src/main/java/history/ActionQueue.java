package history;

import events.ActionEvent;

import java.util.ArrayList;

/**
 * Undo and redo chain: position is the entry shown now, -1 while the chain is empty.
 */
public final class ActionQueue {
    public final ArrayList<ActionEvent> actions = new ArrayList<>();
    public int position = -1;

    /**
     * Drops the entries after the current one (the undone ones), then appends.
     */
    public void push(ActionEvent event) {
        // After an undo, entries sit past position; 5 entries at position 2 lose entries 3 and 4
        // before the append.
        while (actions.size() > position + 1) {
            actions.remove(actions.size() - 1);
        }
        actions.add(event);
        position = actions.size() - 1;
    }

    public ActionEvent get(int index) {
        return actions.get(index);
    }

    public ActionEvent current() {
        // Throws while position is -1.
        return get(position);
    }

    public ActionEvent lastAction() {
        // The newest entry, which after an undo lies past position; throws when empty.
        return actions.get(actions.size() - 1);
    }

    /**
     * Keeps the first count entries; the position stays inside them.
     */
    public void truncate(int count) {
        while (actions.size() > count) {
            actions.remove(actions.size() - 1);
        }
        // Position 4 with truncate(2) becomes 1; truncate(0) gives -1, the empty state.
        position = Math.min(position, count - 1);
    }
}
