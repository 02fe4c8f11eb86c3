/*
 * Both hash calls run the base chained hash, then return this same sink.
 */
package com.tencent.tencentmap.mapsdk.maps.animation;

public final class HashSink extends HashSinkBase {
    @Override
    public HashResult taf_hash(int magic) {
        return taf_hash_chained(magic);
    }

    @Override
    public HashSink taf_hash_chained(int magic) {
        super.taf_hash_chained(magic);
        return this;
    }
}
