package com.zaldarix.nch.data.event;

/**
 * A DataRequestHandler is a functional interface used to retrieve or generate data of type
 * {@code T} according to the parameters specified in {@code S}
 *
 */
public interface DataRequestHandler<S, T> {

    /**
     * Returns a data object of type {@code T} using any parameters from the supplied type {@code S}
     * @param request parameters for requesting the data
     * @return data object
     * @throws DataRequestException
     */
    T getData(S request) throws DataRequestException;
}
