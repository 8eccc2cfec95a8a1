/*
 * Runs a fixed list of 28 StereoCheck instances over atoms, bonds and connections and records
 * which ones attached themselves to something. check first clears old attachments, then, if any
 * reportable check is enabled, writes temporary checker_stereo_* properties on atoms and bonds
 * from tetrahedral, double-bond-end, cis/trans and axial stereo matches, which checks read through
 * methods such as StereoCheck.hasStereoConfiguration. After the checks run the properties are
 * removed again.
 */
package unnamed;

import java.util.ArrayList;

public final class StereoChecker {

    /**
     * Checks in run order; getChecks returns this list live.
     */
    private final ArrayList checks;

    /**
     * Checks that attached to a non-ignored element during the last check call.
     */
    private final ArrayList triggeredChecks;

    public StereoChecker() {
        this.checks = new ArrayList();
        this.triggeredChecks = new ArrayList();

        this.checks.add(new ResonanceRingConstituentCheck());

        this.checks.add(new SecondCheck());
        this.checks.add(new ThirdCheck());

        this.checks.add(new FourthCheck());

        this.checks.add(new FifthCheck());

        this.checks.add(new SixthCheck());

        this.checks.add(new SeventhCheck());
        this.checks.add(new EighthCheck());
        this.checks.add(new NinthCheck());
        this.checks.add(new TenthCheck());
        this.checks.add(new EleventhCheck());
        this.checks.add(new TwelfthCheck());
        this.checks.add(new ThirteenthCheck());

        this.checks.add(new FourteenthCheck());
        this.checks.add(new FifteenthCheck());
        this.checks.add(new SixteenthCheck());

        this.checks.add(new SeventeenthCheck());
        this.checks.add(new EighteenthCheck());
        this.checks.add(new NineteenthCheck());

        this.checks.add(new TwentiethCheck());
        this.checks.add(new TwentyFirstCheck());
        this.checks.add(new TwentySecondCheck());

        this.checks.add(new TwentyThirdCheck());
        this.checks.add(new TwentyFourthCheck());

        this.checks.add(new TwentyFifthCheck());
        this.checks.add(new TwentySixthCheck());
        this.checks.add(new TwentySeventhCheck());

        this.checks.add(new TwentyEighthCheck());

        // Orders are 1-based list positions, from 1 for the resonance check to 28.
        for (int i = 0; i < this.checks.size(); i++) {
            ((StereoCheck) this.checks.get(i)).setOrder(i + 1);
        }
    }

    /**
     *
     * @param atoms the atoms to check, may be null
     * @param bonds the bonds to check, may be null
     * @param connections the connections to check, may be null
     */
    public final void check(ArrayList atoms, ArrayList bonds,
            ArrayList connections) {
        this.triggeredChecks.clear();

        boolean active = false;

        // stereo markers are only needed if an enabled reportable check exists
        for (Object check1 : this.checks) {
            StereoCheck check = (StereoCheck) check1;
            if (!check.isReportable()) {
                continue;
            }

            // Ends true exactly when some reportable check is enabled: the loop breaks on the
            // first such check, otherwise the last reportable value seen is false.
            active = check.getSettings().value;
            if (active) {
                break;
            }
        }

        if (atoms != null) {
            for (Object atom1 : atoms) {
                Atom2 atom = (Atom2) atom1;

                // Cleared even when marking is off, so attachments from an earlier call never
                // linger.
                atom.getAttachedChecks().clear();

                if (!active) {
                    continue;
                }

                TetrahedralAtomStereo tetraStereo = new TetrahedralAtomStereo(
                        atom);
                // A tetrahedral match wins and skips the double-bond-end test; has_configuration
                // records whether a configuration was found.
                if (tetraStereo.isMatched()) {
                    atom.getProperties().put("checker_stereo_potential", "true");
                    atom.getProperties().put(
                            "checker_stereo_has_configuration",
                            Boolean.toString(tetraStereo.getConfiguration() != null));
                    continue;
                }

                DoubleBondEndStereo dbeStereo = new DoubleBondEndStereo(atom);
                if (dbeStereo.isMatched()) {
                    // Marks both axis ends, which need not include the current atom.
                    dbeStereo.getAxis().getEnd1().getProperties()
                            .put("checker_stereo_rectangular_geometry_end",
                                    "true");
                    dbeStereo.getAxis().getEnd2().getProperties()
                            .put("checker_stereo_rectangular_geometry_end",
                                    "true");
                    continue;
                }

                // Atoms matching neither test get explicit false markers.
                atom.getProperties().put("checker_stereo_potential", "false");
                atom.getProperties().put("checker_stereo_has_configuration", "false");
            }
        }

        if (bonds != null) {
            for (Object bond1 : bonds) {
                Bond2 bond = (Bond2) bond1;

                bond.getAttachedChecks().clear();

                if (!active) {
                    continue;
                }

                // A cis/trans match marks the atoms of the stereo object, but sets no potential
                // flag on the bond.
                CisTransBondStereo ctbStereo = new CisTransBondStereo(bond);
                if (ctbStereo.isMatched()) {
                    for (Object obj : ctbStereo.getAtoms()) {
                        Atom2 atom = (Atom2) obj;
                        atom.getProperties().put("checker_stereo_rectangular_geometry_end",
                                "true");
                    }
                    continue;
                }

                AxialBondStereo abStereo = new AxialBondStereo(bond);
                if (abStereo.isMatched()) {
                    for (Object obj : ctbStereo.getAtoms()) {
                        Atom2 atom = (Atom2) obj;
                        atom.getProperties().put("checker_stereo_rectangular_geometry_end",
                                "true");
                    }

                    // Sets the bond-level flags that StereoCheck.hasStereoConfigurationBond reads.
                    bond.getProperties().put("checker_stereo_potential", "true");
                    bond.getProperties().put("checker_stereo_has_configuration",
                            Boolean.toString(abStereo.getConfiguration() != null));
                }
            }
        }

        if (connections != null) {
            for (Object connection1 : connections) {
                Connection connection = (Connection) connection1;

                connection.getAttachedChecks().clear();
            }
        }

        // Returning here skips the check runs and the property removal below, so the markers
        // written above stay on the atoms and bonds.
        if (Settings.skipChecks.value) {
            return;
        }

        for (Object check1 : this.checks) {
            StereoCheck check = (StereoCheck) check1;

            // Reset before each run so isModified reflects only this call; attachTo sets it when
            // attaching to a non-ignored element.
            check.setModified(false);
            // run substitutes empty lists for nulls and does nothing when the check's setting is
            // off.
            check.run(atoms, bonds, connections);

            if (!check.isModified()) {
                continue;
            }

            this.triggeredChecks.add(check);
        }

        if (atoms != null) {
            for (Object atom1 : atoms) {
                Atom2 atom = (Atom2) atom1;

                // Removed only after every check has run, since the checks read these keys.
                atom.getProperties().remove("checker_stereo_potential");
                atom.getProperties().remove("checker_stereo_has_configuration");
                atom.getProperties().remove("checker_stereo_rectangular_geometry_end");
            }
        }

        if (bonds != null) {
            for (Object bond1 : bonds) {
                Bond2 bond = (Bond2) bond1;

                bond.getProperties().remove("checker_stereo_potential");
                bond.getProperties().remove("checker_stereo_has_configuration");
            }
        }
    }

    /**
     *
     * @return the checks that marked something in the last run
     */
    public final ArrayList getTriggeredChecks() {
        // Returns the live list, which the next check call clears and refills.
        return this.triggeredChecks;
    }

    /**
     *
     * @return all checks
     */
    public final ArrayList getChecks() {
        return this.checks;
    }

}
