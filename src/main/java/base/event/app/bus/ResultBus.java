package base.event.app.bus;

import app.core.main.rx.RxBus;

/** Posts API results on the app's {@link RxBus}, where the account manager reads the session codes. */
public class ResultBus {

    private static final ResultBus INSTANCE = new ResultBus();

    public static ResultBus getInstance() {
        return INSTANCE;
    }

    public void post(Object result) {
        RxBus.getInstance().post(result);
    }
}
