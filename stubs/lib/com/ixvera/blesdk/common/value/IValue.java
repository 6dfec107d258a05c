// Stand-in for the type-0 SDK's wrapped command value.
package com.ixvera.blesdk.common.value;

public interface IValue<T> {
    T getVal();
}
