package unnamed;

/**
 * Long press on the increase button of an order amount: the same repeat of the button's own click
 * as DecreaseLongClickListener.
 */
public final class IncreaseLongClickListener extends DecreaseLongClickListener {

    public IncreaseLongClickListener(Object target) {
        super(target);
    }

    public IncreaseLongClickListener(Object target, int id) {
        super(target, id);
    }
}
