// Stand-in for the QQ SDK (com.tencent.tauth / com.tencent.connect, not served by any registry): it
// hands each request to the QQ app as an activity for result and reads QQ's answer back.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
