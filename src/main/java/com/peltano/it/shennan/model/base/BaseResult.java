package com.peltano.it.shennan.model.base;

/**
 * 
 * BaseResult
 * 
 *
 */
public class BaseResult {

    /**
     * 返回信息
     */
    public String msg;
}
