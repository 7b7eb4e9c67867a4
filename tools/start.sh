#!/bin/bash
# The start: installs the stub server's packages, then launches SplashScreen (the launcher) under
# Robolectric against the stub chat server (StartTest starts it) and prints where its screenshot is.
set -e
cd "$(dirname "$0")/.."
[ -d stubs/server/node_modules ] || (cd stubs/server && npm ci --no-audit --no-fund)
mvn -B -q test -Dtest=StartTest -Dsurefire.failIfNoSpecifiedTests=false
echo "SplashScreen's first screen: $(pwd)/target/splash.png"
