#!/usr/bin/env bash
# Runs the program against the local device stand-ins. From the repository root, after
# `mvn -q -DskipTests package`:   scripts/run.sh
# Starts the serial DEMO controller (program port /dev/ttyUSB<n>), the two CNV520 converters in
# network namespace wpemg-sim (discovery broadcast 10.231.7.255) and the update server on
# 127.0.0.1, runs the program from Objects/ and removes everything it started on exit.
source "$(dirname "${BASH_SOURCE[0]}")/sim-lib.sh"
cd "$WPEMG_ROOT"
[ -f target/classes/de/zalvorix/wpemg/main.class ] || { echo "target/classes missing: run 'mvn -q -DskipTests package' first" >&2; exit 1; }
[ "$(id -u)" = 0 ] || { echo "run.sh needs root (network namespace, /dev/ttyUSB link)" >&2; exit 1; }
APP_PID=""
trap 'sim_down' EXIT
trap '[ -n "$APP_PID" ] && sim_kill "$APP_PID"; exit 130' INT TERM HUP
sim_up || exit 1
DEPS=$(sim_deps_classpath) || { echo "could not resolve the dependency classpath with Maven" >&2; exit 1; }
# JavaFX goes on the module path (main extends Application); everything else on the class path.
FXMP=""; CP="$WPEMG_ROOT/target/classes"
IFS=: read -r -a JARS <<< "$DEPS"
for j in "${JARS[@]}"; do
    case "$(basename "$j")" in
        javafx-*-linux*.jar|javafx-*-mac*.jar|javafx-*-win*.jar) FXMP="${FXMP:+$FXMP:}$j" ;;
        javafx-*.jar) ;;
        *) CP="$CP:$j" ;;
    esac
done
mkdir -p "$WPEMG_ROOT/Objects"
cd "$WPEMG_ROOT/Objects"
sim_log "starting the program (tty $(sim_get WPEMG_TTY))"
java --module-path "$FXMP" --add-modules javafx.controls,javafx.swing \
    -Dwpemg.broadcast="$WPEMG_BROADCAST" \
    -Dwpemg.updateurl="http://127.0.0.1:$WPEMG_HTTP_PORT/app_patchlog.json" \
    -cp "$CP" de.zalvorix.wpemg.main "$@" &
APP_PID=$!
wait "$APP_PID"
RC=$?
APP_PID=""
exit $RC
