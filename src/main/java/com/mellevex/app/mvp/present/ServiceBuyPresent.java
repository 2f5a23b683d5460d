/*
 * Empty presenter whose only behavior is the leavePhone request inherited from ApiPresent.
 */
package com.mellevex.app.mvp.present;

import com.mellevex.app.mvp.view.ServiceBuyView;

public class ServiceBuyPresent extends ApiPresent<ServiceBuyView> {
}
