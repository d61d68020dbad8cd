#!/usr/bin/env bash
# Starts the replacement server, then the app's launcher activity under Robolectric
# (src/test/java/com/milator/duducarolvideos/Start.java), which saves a picture of each screen
# under target/ and prints what each shows; the server is stopped at the end.
set -euo pipefail
cd "$(dirname "$0")"
bash build/setup.sh
python3 stubs/server/server.py 8080 "$@" &
server=$!
trap 'kill $server' EXIT
mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
