#!/bin/bash
# Starts the app (Robolectric is its host) with its stand-ins: ./start.sh [actions-file]
# The actions file holds one user action a line (see README). Screens go to target/screens/.
set -e
cd "$(dirname "$0")"
# one run at a time on this machine, tests included (they take the same fcntl lock): the stand-ins use fixed ports
if [ -z "$HYAPPCHEAP_LOCKED" ]; then
    exec env HYAPPCHEAP_LOCKED=1 python3 -c 'import fcntl, os, sys
f = open("/tmp/hyappcheap-tests.lock", "a"); fcntl.lockf(f, fcntl.LOCK_EX); os.set_inheritable(f.fileno(), True); os.execv(sys.argv[1], sys.argv[1:])' "$0" "$@"
fi
ACTIONS=$(realpath "${1:-/dev/null}")
mvn -B -q test-compile
pgrep -x mosquitto >/dev/null || mosquitto -c stubs/mosquitto.conf -d
CP="target/classes:$(cat target/classpath.txt)"
java -cp "$CP" standin.appservice.AppServiceStandIn stubs/seed.json > target/appservice.log 2>&1 &
AS=$!
: > target/box.in
(tail -f target/box.in & echo $! > target/box.tail.pid; wait) | java -cp "$CP" standin.box.BoxStandIn stubs/seed.json > target/box.log 2>&1 &
BOX=$!
trap 'kill $AS $BOX $(cat target/box.tail.pid) 2>/dev/null' EXIT
sleep 2
mvn -B -q surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
    -Dactions="$([ "$ACTIONS" = /dev/null ] || echo "$ACTIONS")"
