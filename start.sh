#!/usr/bin/env bash
# Starts the stand-in server of stubs/ on port 8080, then the app under Robolectric (AppLauncher),
# which prints what the screen shows and writes it to target/screen.png.
set -eu
cd "$(dirname "$0")"
java stubs/MarketStub.java 8080 &
stub=$!
trap 'kill $stub 2>/dev/null' EXIT
for i in $(seq 100); do
    (exec 3<>/dev/tcp/127.0.0.1/8080) 2>/dev/null && break
    sleep 0.2
done
# The area look-up's fixed host reaches the stand-in through the JVM's proxy setting; the
# localhost addresses of arrays.xml stay direct.
mvn -q test -Dtest=AppLauncher -Drobolectric.logging=stdout -Dhttp.proxyHost=localhost -Dhttp.proxyPort=8080
