/*
 * Keeps one shared client that opens the Room billing database once and runs each DAO call on an
 * AsyncTask. The insert methods turn a Purchase or PurchaseHistoryRecord into a BillingObject row
 * and only log a status code. The load and query methods pass their results to listener callbacks
 * in onPostExecute, where null means the database is missing, an exception was caught, or the
 * order id was empty. getInstance must be called before any other method, because it sets the
 * context and builds the database. The order-id lookup reports through the listener set by
 * setDatabaseClientListener rather than one passed in the call.
 */
package com.apps.mobilehope.database;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.room.Room;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.apps.mobilehope.manager.LogAds;

import java.util.List;

public class DatabaseClient {
    public static final String TAG = DatabaseClient.class.getSimpleName();

    /**
     * Replaced on every getInstance call; insertDBI reads the package name from whichever context
     * was stored last.
     */
    private Context context;

    private String DB_NAME = "db_InAppAdsPro";

    private BillingDatabase billingDatabase;

    private static DatabaseClient databaseClient;

    private OnDatabaseClientListener clientListener;

    /**
     * Synchronized so that concurrent first calls cannot create two clients; every call re-runs
     * init, which replaces the context but builds the database only once.
     */
    public static synchronized DatabaseClient getInstance(Context mContext) {
        if (databaseClient == null) {
            databaseClient = new DatabaseClient();
        }

        databaseClient.initDatabaseClient(mContext);

        return databaseClient;
    }

    private void initDatabaseClient(Context mContext) {
        this.context = mContext;

        // Built only once, so the first context passed and DB_NAME decide the database; later
        // getInstance calls reuse it.
        if (billingDatabase == null) {
            billingDatabase = Room.databaseBuilder(mContext, BillingDatabase.class, DB_NAME)
                    .build();
        }
    }

    public void insertDB(final Purchase purchase) {
        // Status codes: 0 inserted, 1 purchase was null, 2 database not built, 3 the insert threw.
        // The code is only logged and never returned to the caller.
        AsyncTask<Void, Void, Integer> asyncTask = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                try {
                    if (purchase != null && billingDatabase != null) {
                        BillingObject billingObject = new BillingObject(purchase);
                        billingDatabase.billingDao().insert(billingObject);
                        return 0;
                    } else if (purchase == null) {
                        return 1;
                    } else {
                        return 2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 3;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                Log.e(TAG, "insertDB: " + integer);
            }
        };
        asyncTask.execute();
    }

    public void insertDBI(final PurchaseHistoryRecord historyRecord) {
        AsyncTask<Void, Void, Integer> asyncTask = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                try {
                    if (historyRecord != null && billingDatabase != null) {
                        // The order id is left null, so rows saved from history records are never
                        // returned by loadDataWhereOrderId; the package name comes from the stored
                        // context.
                        BillingObject billingObject = new BillingObject(null, historyRecord.getSku(), context.getPackageName(), historyRecord.getPurchaseToken(), historyRecord.getPurchaseTime(), historyRecord.getDeveloperPayload());
                        billingDatabase.billingDao().insert(billingObject);
                        return 0;
                    } else if (historyRecord == null) {
                        return 1;
                    } else {
                        return 2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 3;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                Log.e(TAG, "insertDBI: " + integer);
            }
        };
        asyncTask.execute();
    }

    public void loadAllDB(final OnLoadAllDatabaseListener databaseListener) {
        AsyncTask<Void, Void, List<BillingObject>> asyncTask = new AsyncTask<Void, Void, List<BillingObject>>() {
            @Override
            protected List<BillingObject> doInBackground(Void... voids) {
                try {
                    if (billingDatabase != null) {
                        // Returned unchanged; null on a missing database or a caught exception, so
                        // the listener must handle null as well as an empty list.
                        return billingDatabase.billingDao().getAllDatabase();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<BillingObject> billingObjectList) {
                super.onPostExecute(billingObjectList);
                if (databaseListener != null) {
                    databaseListener.onLoadAllDataBase(billingObjectList);
                }
            }
        };
        asyncTask.execute();
    }

    public void querySku(final String skuCode, final OnQuerySkuCodeListener querySkuCodeListener) {
        AsyncTask<Void, Void, BillingObject> asyncTask = new AsyncTask<Void, Void, BillingObject>() {
            @Override
            protected BillingObject doInBackground(Void... voids) {
                try {
                    if (billingDatabase != null) {
                        // A null result means no matching row, no database, or a caught exception,
                        // and the listener cannot tell these apart.
                        return billingDatabase.billingDao().QuerySkuCode(skuCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(BillingObject billingObject) {
                super.onPostExecute(billingObject);
                if (querySkuCodeListener != null) {
                    querySkuCodeListener.onLoadBillingListener(billingObject);
                }
            }
        };
        asyncTask.execute();
    }

    private GetDataWhereOrderId dataWhereOrderId = null;

    public void loadDataWhereOrderId(String order_id) {
        // At most one lookup runs at a time: a call made while the previous task is pending or
        // running is dropped, not queued. For example, calling with "A" and then "B" before A
        // finishes reports only A's rows.
        if (dataWhereOrderId == null || dataWhereOrderId.getStatus() == AsyncTask.Status.FINISHED) {
            dataWhereOrderId = new GetDataWhereOrderId();
            dataWhereOrderId.execute(order_id);
        }
    }

    class GetDataWhereOrderId extends AsyncTask<String, Void, List<BillingObject>> {
        @Override
        protected List<BillingObject> doInBackground(String... orderIds) {
            try {
                String order_id = orderIds[0];
                // A null or empty order id returns null without querying the DAO.
                if (billingDatabase != null && !TextUtils.isEmpty(order_id)) {
                    return billingDatabase.billingDao().getDataWhereOrderId(order_id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<BillingObject> billingObjectList) {
            super.onPostExecute(billingObjectList);
            if (clientListener != null) {
                clientListener.GetDataWhereOrderIdListener(billingObjectList);
            }

            // Clearing the field lets the next call start a new task even if the status check
            // alone would not.
            dataWhereOrderId = null;
        }

    }

    public DatabaseClient setDatabaseClientListener(OnDatabaseClientListener clientListener) {
        this.clientListener = clientListener;
        // Returns the static instance rather than `this`; the two are the same object once
        // getInstance has run.
        return databaseClient;
    }

    public void queryInsertDB(Purchase purchase) {
        // Inserts only when no row with the purchase's SKU exists: 1 means inserted, 0 means
        // already stored, 2 means no database. For example, a second purchase of an already stored
        // SKU logs 0 and writes nothing.
        AsyncTask<Purchase, Void, Integer> asyncTask = new AsyncTask<Purchase, Void, Integer>() {
            @Override
            protected Integer doInBackground(Purchase... purchases) {
                Purchase purchase = purchases[0];
                if (billingDatabase != null) {
                    BillingObject object = billingDatabase.billingDao().QuerySkuCode(purchase.getSku());
                    if (object == null) {
                        billingDatabase.billingDao().insert(new BillingObject(purchase));
                        return 1;
                    }
                    return 0;
                }
                return 2;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                LogAds.print(TAG + " -queryInsertDB: " + integer);
            }
        };
        asyncTask.execute(purchase);
    }

    /**
     * Called on the main thread with the rows for the requested order id, or null.
     */
    public interface OnDatabaseClientListener {
        void GetDataWhereOrderIdListener(List<BillingObject> billingObjectList);
    }

    public interface OnQuerySkuCodeListener {
        void onLoadBillingListener(BillingObject billingObject);
    }

    public interface OnLoadAllDatabaseListener {
        void onLoadAllDataBase(List<BillingObject> billingObjectList);
    }
}
