/*
 * Keeps a mutable route list behind a read-write lock. Adding and clearing take the write lock,
 * while lookups share the read lock. getGateway returns the first match in insertion order, not
 * the longest prefix.
 */
package com.brilerix.punchnet.sdlan.network

import java.util.concurrent.locks.ReentrantReadWriteLock

class RouteTable {
    val lock: ReentrantReadWriteLock = ReentrantReadWriteLock()
    val routeInfo: MutableList<RouteDetail> = mutableListOf()

    fun addRoute(vararg routes: RouteDetail) {
        try {
            lock.writeLock().lock()
            routes.forEach {
                routeInfo.add(it)
            }
        } finally {
            lock.writeLock().unlock()
        }
    }

    fun clearRoute() {
        try {
            lock.writeLock().lock()
            routeInfo.clear()
        } finally {
            lock.writeLock().unlock()
        }
    }

    fun getGateway(ip: Int): Int? {
        try {
            lock.readLock().lock()
            routeInfo.forEach {
                if ((it.mask and ip) == it.maskedAddr) {
                    return it.gw
                }
            }
            return null
        } finally {
            lock.readLock().unlock()
        }
    }
}
