/*
 * Empty view type that ServiceBuyPresent and ChatFragment are parameterized with.
 */
package com.mellevex.app.mvp.view;

public interface ServiceBuyView {
}
