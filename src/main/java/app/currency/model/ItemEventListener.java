package app.currency.model;

/**
 * Event codes are grouped by thousands: 1xxx for item data changes, 2xxx for visibility and 3001
 * for selection. They are passed as the action argument of onAction and the code argument of onValue.
 */
public interface ItemEventListener {

    int EVENT_CREATE = 1001;

    int EVENT_UPDATE = 1002;

    int EVENT_DELETE = 1003;

    int EVENT_REFRESH = 1004;


    int EVENT_SHOW = 2001;

    int EVENT_HIDE = 2002;


    int EVENT_SELECT = 3001;


    void onAction(int source, int action);

    void onValue(Double value, int code);

    void onResourceMessage(int type, int messageResId, int code);

    void onTextMessage(int type, String message, int code);

}
