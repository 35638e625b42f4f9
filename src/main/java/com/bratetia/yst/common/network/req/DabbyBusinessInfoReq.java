package com.bratetia.yst.common.network.req;

/**
 * The business part of a certification code request; the app sets no fields of it.
 */
public class DabbyBusinessInfoReq {
}
