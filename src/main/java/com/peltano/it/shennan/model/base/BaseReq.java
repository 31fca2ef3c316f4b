package com.peltano.it.shennan.model.base;

/**
 * Base of the request bodies: a request is sent as the JSON of its public fields.
 */
public class BaseReq extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public BaseReq() {
        super();
    }
}
