#!/usr/bin/env bash
# Starts the app under Robolectric (the host) and prints what the screen shows. With an argument
# (e.g. .ui.MainActivity) that activity is started instead of the launcher. Dependencies are resolved
# online first; the app then runs offline in a network namespace of its own with only loopback up.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=NoSuchTest -Dsurefire.failIfNoSpecifiedTests=false
exec unshare -n sh -c 'ip link set lo up && mvn -B -o -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    -Dmaven.test.redirectTestOutputToFile=false -Dstart.activity="$1"' sh "${1:-}"
