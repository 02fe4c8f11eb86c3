package brilerix.sdcar.event;

import brilerix.sdcar.bean.AgreementSafe;

/**
 * A special clause chosen on the detail screen: type 1 adds it, type 2 replaces the one at index.
 */
public class SpecialEvent {
    private int type;
    private int index;
    private AgreementSafe safe;

    public SpecialEvent(int type, int index, AgreementSafe safe) {
        this.type = type;
        this.index = index;
        this.safe = safe;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public AgreementSafe getSafe() {
        return safe;
    }
}
